<?php
require 'db.php';

// Is the e-mail registered?
$registered = param('emailll') !== '' && find(table('users'), 'email', param('emailll')) !== null;
answer(['status' => $registered ? 'true' : 'false']);
