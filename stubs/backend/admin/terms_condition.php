<?php
// Stub backend (stand-in for the app's admin server): the terms and conditions.
require 'db.php';

page('terms_condition');
