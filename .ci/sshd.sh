#!/usr/bin/env bash
# Starts a throw-away OpenSSH server on 127.0.0.1:2022 (installs Debian's openssh-server if
# missing) for the SSH tunnel of the data sources job: host key and client key are made anew in
# SSHD_DIR, the user "tunnel" logs in with the client key SSHD_DIR/client_key and may only forward
# ports. Its host key is recorded in ~/.ssh/known_hosts, which the tunnel checks. Safe to run
# again: it reuses a running server. Environment: SSHD_DIR (default /tmp/sshd-2022), SSHD_PORT
# (default 2022).
set -euo pipefail
DIR=${SSHD_DIR:-/tmp/sshd-2022}
PORT=${SSHD_PORT:-2022}

if [ ! -x /usr/sbin/sshd ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq openssh-server >/dev/null
fi
id tunnel >/dev/null 2>&1 || useradd --system --shell /bin/sh --home-dir "$DIR" tunnel
usermod -p '*' tunnel
mkdir -p "$DIR" /run/sshd ~/.ssh
known_host() {
  ssh-keygen -q -R "[127.0.0.1]:$PORT" >/dev/null 2>&1 || true
  echo "[127.0.0.1]:$PORT $(cut -d' ' -f1,2 "$DIR/host_key.pub")" >> ~/.ssh/known_hosts
}
if [ -f "$DIR/sshd.pid" ] && kill -0 "$(cat "$DIR/sshd.pid")" 2>/dev/null; then
  known_host
  echo "sshd on 127.0.0.1:$PORT (running), user tunnel, key $DIR/client_key"
  exit 0
fi
rm -f "$DIR/host_key" "$DIR/host_key.pub" "$DIR/client_key" "$DIR/client_key.pub"
ssh-keygen -q -t ed25519 -N '' -f "$DIR/host_key"
ssh-keygen -q -t rsa -b 2048 -m PEM -N '' -f "$DIR/client_key"
cp "$DIR/client_key.pub" "$DIR/authorized_keys"
chmod 644 "$DIR/authorized_keys"
chmod 600 "$DIR/client_key"
cat > "$DIR/sshd_config" <<CONF
ListenAddress 127.0.0.1
Port $PORT
HostKey $DIR/host_key
PidFile $DIR/sshd.pid
AuthorizedKeysFile $DIR/authorized_keys
StrictModes no
PasswordAuthentication no
KbdInteractiveAuthentication no
PubkeyAuthentication yes
PermitRootLogin no
AllowUsers tunnel
AllowTcpForwarding local
PermitTTY no
X11Forwarding no
UsePAM no
CONF
/usr/sbin/sshd -f "$DIR/sshd_config" -E "$DIR/sshd.log"
for i in $(seq 1 50); do [ -f "$DIR/sshd.pid" ] && break; sleep 0.1; done
known_host
echo "sshd on 127.0.0.1:$PORT, user tunnel, key $DIR/client_key"
