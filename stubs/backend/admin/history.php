<?php
// Stub backend (stand-in for the app's admin server): the city's history.
require 'db.php';

page('history');
