-- Upgrade to version 2: the passive location tables.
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
