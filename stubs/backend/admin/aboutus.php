<?php
// Stub backend (stand-in for the app's admin server): about the app.
require 'db.php';

page('aboutus');
