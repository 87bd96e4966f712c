<?php
// Stub backend (a stand-in for the app's PHP admin server): each table is a JSON file in ../data,
// each image folder a folder beside this file.

function table($name)
{
    return json_decode(file_get_contents(__DIR__ . "/../data/$name.json"), true);
}

function store($name, $rows)
{
    file_put_contents(__DIR__ . "/../data/$name.json", json_encode($rows, JSON_PRETTY_PRINT));
}

function param($key)
{
    return isset($_POST[$key]) ? trim($_POST[$key]) : '';
}

function answer($body)
{
    header('Content-Type: application/json');
    echo json_encode($body);
    exit;
}

function next_id($rows)
{
    return (string) (count($rows) ? max(array_column($rows, 'id')) + 1 : 1);
}

function find($rows, $key, $value)
{
    foreach ($rows as $i => $row) {
        if ($row[$key] === $value) {
            return $i;
        }
    }
    return null;
}

function where($rows, $key, $value)
{
    return array_values(array_filter($rows, function ($row) use ($key, $value) {
        return $row[$key] === $value;
    }));
}

// Keeps an uploaded file in an image folder as $name plus its extension; returns the file name, or
// null when no file came.
function keep($field, $folder, $name)
{
    if (!isset($_FILES[$field]) || $_FILES[$field]['error'] !== UPLOAD_ERR_OK) {
        return null;
    }
    $extension = pathinfo($_FILES[$field]['name'], PATHINFO_EXTENSION) ?: 'png';
    $file = "$name.$extension";
    move_uploaded_file($_FILES[$field]['tmp_name'], __DIR__ . "/$folder/$file");
    return $file;
}

function valid_mobile($mobile)
{
    return preg_match('/^[0-9]{10}$/', $mobile) === 1;
}

// The paragraphs of one of the app's pages (terms, privacy policy, history, about us).
function page($name)
{
    $rows = where(table('pages'), 'page', $name);
    if (!$rows) {
        answer(['responce' => 'No Data Available', 'data' => []]);
    }
    answer(['responce' => 'Success', 'data' => array_map(function ($row) {
        return ['id' => $row['id'], 'details' => $row['details']];
    }, $rows)]);
}

// Rows of a table with only the given columns.
function columns($rows, $keys)
{
    return array_map(function ($row) use ($keys) {
        return array_intersect_key($row, array_flip($keys));
    }, array_values($rows));
}
