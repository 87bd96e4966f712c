<?php
require 'db.php';

page('history');
