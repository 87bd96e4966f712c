<?php
require 'db.php';

page('terms_condition');
