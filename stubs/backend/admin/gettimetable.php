<?php
// Stub backend (stand-in for the app's admin server): the railway time table.
require 'db.php';

answer(['data' => table('timetable')]);
