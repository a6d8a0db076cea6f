{ region: white-square, duration: 0.6, size: 90, color: b388ffff }
