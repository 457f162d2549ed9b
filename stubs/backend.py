#!/usr/bin/env python3
"""Stub backend: a stand-in for the app's server, which can't be had here.

It answers the form POSTs that MemberListActivity sends, on any path, from a CSV file of members:
action=membercity lists the cities of the data; action=memberlist filters by cityid (none for "" or
"0") and by searchdata (name or mobile, any case) and pages by from (offset) and to (page size).
A cell that reads null is sent as JSON null.

    python3 stubs/backend.py PORT stubs/members.csv    (PORT 0 takes a free port)

It prints the port it listens on, then serves until stopped.
"""
import csv
import json
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs


def load(path):
    with open(path, newline='', encoding='utf-8') as f:
        return [{k: (None if v == 'null' else v) for k, v in row.items()} for row in csv.DictReader(f)]


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get('Content-Length', 0))).decode('utf-8')
        form = {k: v[0] for k, v in parse_qs(body, keep_blank_values=True).items()}
        action = form.get('action')
        if action == 'membercity':
            cities = {}
            for member in MEMBERS:
                cities.setdefault(member['cityid'], member['cityname'])
            reply = {'status': 'Success', 'data': [{'cityid': k, 'cityname': v} for k, v in cities.items()]}
        elif action == 'memberlist':
            city = form.get('cityid', '')
            text = form.get('searchdata', '').lower()
            rows = [m for m in MEMBERS if city in ('', '0', m['cityid'])
                    and (text in (m['membername'] or '').lower() or text in (m['mobno'] or ''))]
            start = int(form.get('from', 0))
            reply = {'status': 'Success', 'data': rows[start:start + int(form.get('to', 10))]}
        else:
            reply = {'status': 'Failure', 'msg': 'Unknown action'}
        data = json.dumps(reply).encode('utf-8')
        self.send_response(200)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)


MEMBERS = load(sys.argv[2])
server = HTTPServer(('localhost', int(sys.argv[1])), Handler)
print(server.server_port, flush=True)
server.serve_forever()
