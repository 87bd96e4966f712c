<?php
require 'db.php';

answer(['data' => columns(where(table('product_images'), 'product_id', param('id')), ['id', 'name'])]);
