{ region: ic-bow-mini, duration: 0.3, size: 16, color: ffffffff }
