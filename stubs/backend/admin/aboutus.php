<?php
require 'db.php';

page('aboutus');
