#!/usr/bin/env bash
# The weather widget opens device fonts by absolute path (/system/fonts/AndroidClock.ttf in
# WeatherWidget, /system/fonts/Roboto-Thin.ttf in AnimTemperatureView and TemperatureViewFactory).
# Where the machine lacks them, make each one a copy of a font the machine has (DejaVu Sans).
set -euo pipefail
src=/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf
if [ ! -f "$src" ]; then
  apt-get update
  apt-get install -y fonts-dejavu-core
fi
mkdir -p /system/fonts
for name in AndroidClock.ttf Roboto-Thin.ttf; do
  [ -f "/system/fonts/$name" ] || cp "$src" "/system/fonts/$name"
done
