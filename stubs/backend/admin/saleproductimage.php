<?php
// Stub backend (stand-in for the app's admin server): the images of one product.
require 'db.php';

answer(['data' => columns(where(table('product_images'), 'product_id', param('id')), ['id', 'name'])]);
