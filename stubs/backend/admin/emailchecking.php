<?php
// Stub backend (stand-in for the app's admin server): is the e-mail registered?
require 'db.php';

$registered = param('emailll') !== '' && find(table('users'), 'email', param('emailll')) !== null;
answer(['status' => $registered ? 'true' : 'false']);
