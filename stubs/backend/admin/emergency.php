<?php
require 'db.php';

answer(['data' => columns(table('emergency'), ['name', 'mobile'])]);
