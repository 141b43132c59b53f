<?php
// Stand-in for the utility's server: the bill summary that DataRekening shows, from ../pelanggan.json.
header('Content-Type: application/json');
$no = $_POST['user'] ?? '';
$p = json_decode(file_get_contents(__DIR__ . '/../pelanggan.json'), true)[$no] ?? null;
if (!$p) {
    exit(json_encode(['error' => true, 'error_msg' => 'Nomor sambung tidak terdaftar']));
}
$head = "Nomor Sambung $no\n{$p['nama']}\n{$p['alamat']}\n";
$total = 0;
foreach ($p['tagihan'] as $t) {
    if (!$t['lunas']) {
        $head .= "{$t['periode']}: {$t['m3']} m3, Rp " . number_format($t['jumlah'], 0, ',', '.') . "\n";
        $total += $t['jumlah'];
    }
}
$head .= $total ? 'Total tunggakan: Rp ' . number_format($total, 0, ',', '.') : 'Tidak ada tunggakan';
echo json_encode(['error' => false, 'HEAD' => $head]);
