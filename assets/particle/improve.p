{ region: white-square, duration: 0.6, size: 90, color: 69f0aeff }
