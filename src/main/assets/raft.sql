-- Database raft.db at version 4, run once by DatabaseHandler.onCreate.
-- Column names are the field names of the DTO each table maps to.

-- Saved places (PlaceDto): Home is id 0, Work id 1; placeType 0 = my place, 1 = recent place.
CREATE TABLE IF NOT EXISTS place (
    id INTEGER PRIMARY KEY,
    name TEXT,
    locationName TEXT,
    latitude REAL,
    longitude REAL,
    placeType INTEGER
);

-- Transit modes the user searches with (TransitTypeDto); type 0 bus, 1 rail, 2 metro.
CREATE TABLE IF NOT EXISTS transitType (
    name TEXT PRIMARY KEY,
    type INTEGER,
    checked INTEGER
);

-- Cities served (CityListDTO).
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

-- Saved stops (MyStopDto).
CREATE TABLE IF NOT EXISTS mystops (
    id INTEGER,
    stopId TEXT UNIQUE
);

-- Passive location fixes (locationsDB) and the activities detected with them (ActivitysDB).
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
