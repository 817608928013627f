-- Upgrade to version 3: the city list.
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
