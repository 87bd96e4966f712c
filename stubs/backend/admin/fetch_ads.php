<?php
require 'db.php';

// The ad images of one category.
answer(['data' => columns(where(table('ads'), 'category', param('category')), ['image'])]);
