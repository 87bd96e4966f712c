<?php
require 'db.php';

answer(['data' => table('add_position')]);
