-- Upgrade to version 4: saved stops.
CREATE TABLE IF NOT EXISTS mystops (
    id INTEGER,
    stopId TEXT UNIQUE
);
