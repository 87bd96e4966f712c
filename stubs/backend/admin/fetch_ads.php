<?php
// Stub backend (stand-in for the app's admin server): the ad images of one category.
require 'db.php';

answer(['data' => columns(where(table('ads'), 'category', param('category')), ['image'])]);
