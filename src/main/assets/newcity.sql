-- Upgrade to version 3: the city list. onUpgrade runs only the file of the new version, so the
-- tables of version 2 are made here too when missing.
CREATE TABLE IF NOT EXISTS citylist (
    id INTEGER PRIMARY KEY,
    code TEXT,
    name TEXT,
    modescount INTEGER,
    modes TEXT,
    centrelat REAL,
    centrelon REAL,
    maxlat REAL,
    maxlon REAL,
    minlat REAL,
    minlon REAL,
    radius INTEGER
);

CREATE TABLE IF NOT EXISTS passivedata (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    latitude REAL,
    longitude REAL,
    accuracy REAL,
    speed REAL,
    provider TEXT,
    timestamp TEXT,
    activitys TEXT,
    battery INTEGER,
    geotag TEXT
);

CREATE TABLE IF NOT EXISTS activitys (
    serial INTEGER,
    activity TEXT,
    timestamp TEXT,
    confidence INTEGER,
    locationId INTEGER
);
