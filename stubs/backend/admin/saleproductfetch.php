<?php
require 'db.php';

require 'products.php';
products(table('products'));
