<?php
require 'db.php';

answer(['data' => table('news')]);
