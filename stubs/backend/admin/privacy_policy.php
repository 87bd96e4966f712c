<?php
// Stub backend (stand-in for the app's admin server): the privacy policy.
require 'db.php';

page('privacy_policy');
