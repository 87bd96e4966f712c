<?php
// Stub backend (stand-in for the app's admin server): one user's products for sale.
require 'db.php';

require 'products.php';
products(where(table('products'), 'user_id', param('id')));
