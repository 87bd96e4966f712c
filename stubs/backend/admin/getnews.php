<?php
// Stub backend (stand-in for the app's admin server): the news.
require 'db.php';

answer(['data' => table('news')]);
