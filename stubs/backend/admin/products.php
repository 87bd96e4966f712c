<?php
// Stub backend (stand-in for the app's admin server): sale products as the app lists them, with their
// first image and the seller's name.
function products($rows)
{
    $users = table('users');
    $images = table('product_images');
    if (!$rows) {
        answer(['responce' => 'No Product Found']);
    }
    answer(['responce' => 'Success', 'data' => array_map(function ($product) use ($users, $images) {
        $image = where($images, 'product_id', $product['id']);
        $seller = find($users, 'id', $product['user_id']);
        return ['id' => $product['id'], 'name' => $product['name'], 'description' => $product['description'],
            'mobile' => $product['mobile'], 'price' => $product['price'], 'type' => $product['type'],
            'Img_name' => $image ? $image[0]['name'] : '', 'uname' => $seller === null ? '' : $users[$seller]['name']];
    }, array_values($rows))]);
}
