<?php
require 'db.php';

require 'products.php';
products(where(table('products'), 'user_id', param('id')));
