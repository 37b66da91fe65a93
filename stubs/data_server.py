#!/usr/bin/env python3
"""Stand-in for the game data server that the app reads at WxshConstant.GET_INSTALL_PACKAGE_URL.

A plain static file server: it serves stubs/data/ (game_111104_data.json and the package file
that its downurl names) on 127.0.0.1, at the port that the JSON's downurl names.
"""
import functools
import http.server
import json
import os
import urllib.parse

DATA = os.path.join(os.path.dirname(os.path.abspath(__file__)), "data")

with open(os.path.join(DATA, "game_111104_data.json"), encoding="utf-8") as f:
    port = urllib.parse.urlparse(json.load(f)["downurl"]).port

handler = functools.partial(http.server.SimpleHTTPRequestHandler, directory=DATA)
http.server.ThreadingHTTPServer(("127.0.0.1", port), handler).serve_forever()
