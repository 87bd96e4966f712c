<?php
// Stub backend (stand-in for the app's admin server): every product for sale.
require 'db.php';

require 'products.php';
products(table('products'));
