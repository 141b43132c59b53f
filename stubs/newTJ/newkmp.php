<?php
// Stand-in for the utility's server: the bill details page that DetailPel opens, from ../pelanggan.json.
$p = json_decode(file_get_contents(__DIR__ . '/../pelanggan.json'), true)[$_POST['user'] ?? ''] ?? null;
if (!$p) {
    exit('<html><body><p>Nomor sambung tidak terdaftar</p></body></html>');
}
echo '<html><body><h3>' . htmlspecialchars($p['nama']) . '</h3><table border="1">'
    . '<tr><th>Periode</th><th>Pemakaian</th><th>Jumlah</th><th>Status</th></tr>';
foreach ($p['tagihan'] as $t) {
    echo "<tr><td>{$t['periode']}</td><td>{$t['m3']} m3</td><td>Rp " . number_format($t['jumlah'], 0, ',', '.')
        . '</td><td>' . ($t['lunas'] ? 'Lunas' : 'Belum lunas') . '</td></tr>';
}
echo '</table></body></html>';
