<?php
require 'db.php';

page('privacy_policy');
