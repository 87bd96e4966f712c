<?php
// Stub backend (stand-in for the app's admin server): the ad positions on sale.
require 'db.php';

answer(['data' => table('add_position')]);
