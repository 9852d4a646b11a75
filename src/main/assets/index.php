<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>Menu</title></head>
<body>
<ul>
<li><a href="tel:*888##">Cek pulsa</a></li>
<li><a href="tel:*889##">Cek bonus</a></li>
<li><a href="http://call232">Call 232</a></li>
<li><a href="http://cugsiang">CUG siang</a></li>
<li><a href="http://cugmalam">CUG malam</a></li>
<li><a href="http://aktivasicug">Aktivasi CUG</a></li>
<li><a href="http://konfirmasicug">Konfirmasi CUG</a></li>
<li><a href="http://smsas">SMS AS</a></li>
<li><a href="http://smssimpati">SMS simPATI</a></li>
<li><a href="tel:*100*10#">TM siang</a></li>
<li><a href="tel:*100*12#">TM malam</a></li>
<li><a href="tel:*100*11#">TM SMS</a></li>
<li><a href="tel:*363#">Internet 363</a></li>
</ul>
</body>
</html>
