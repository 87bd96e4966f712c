<?php
require 'db.php';

// Success with the current ad when the app is the current version.
$settings = table('settings');
if (param('vi') !== $settings['version']) {
    answer(['responce' => 'Update Required', 'image' => '']);
}
answer(['responce' => 'Success', 'image' => $settings['image']]);
