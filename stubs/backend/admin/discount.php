<?php
// Stub backend (stand-in for the app's admin server): the discount offers.
require 'db.php';

answer(['data' => table('discount')]);
