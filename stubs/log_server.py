#!/usr/bin/env python3
"""Stand-in for the payment-log server: answers every POST with 200 and prints its decoded form
fields, also appending them to a file where one is named.

Usage: python3 stubs/log_server.py PORT [FILE]
"""
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qsl


class LogHandler(BaseHTTPRequestHandler):
    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0)).decode("utf-8")
        lines = ["POST " + self.path] + [key + "=" + value for key, value in parse_qsl(body, keep_blank_values=True)]
        text = "\n".join(lines) + "\n"
        sys.stdout.write(text)
        sys.stdout.flush()
        if len(sys.argv) > 2:
            with open(sys.argv[2], "a", encoding="utf-8") as out:
                out.write(text)
        self.send_response(200)
        self.send_header("Content-Length", "0")
        self.end_headers()


if __name__ == "__main__":
    HTTPServer(("127.0.0.1", int(sys.argv[1])), LogHandler).serve_forever()
