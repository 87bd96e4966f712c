<?php
// Stub backend (stand-in for the app's admin server): Success with the current ad when the app is the current version.
require 'db.php';

$settings = table('settings');
if (param('vi') !== $settings['version']) {
    answer(['responce' => 'Update Required', 'image' => '']);
}
answer(['responce' => 'Success', 'image' => $settings['image']]);
