{ region: white-square, duration: 0.4, size: 70, color: ff5252ff }
