<?php
// Stub backend (stand-in for the app's admin server): one more image of a business listing.
require 'db.php';

if (find(table('listings'), 'id', param('id')) === null) {
    answer(['responce' => 'Business Not Found']);
}
$images = table('business_images');
$id = next_id($images);
$name = keep('image', 'business_images', 'business_' . param('id') . '_' . $id);
if ($name === null) {
    answer(['responce' => 'No Image Received']);
}
$images[] = ['id' => $id, 'business_id' => param('id'), 'name' => $name];
store('business_images', $images);
answer(['responce' => 'Image Uploaded Successfully']);
