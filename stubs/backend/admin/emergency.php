<?php
// Stub backend (stand-in for the app's admin server): emergency names and numbers.
require 'db.php';

answer(['data' => columns(table('emergency'), ['name', 'mobile'])]);
