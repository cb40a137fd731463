CREATE TABLE package (
	public_id INTEGER PRIMARY KEY,
	name TEXT NOT NULL,
	is_custom INTEGER NOT NULL DEFAULT 0,
	category TEXT,
	random_enabled INTEGER NOT NULL DEFAULT 1,
	gesture_enabled INTEGER NOT NULL DEFAULT 1
);
CREATE TABLE translation (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	package_public_id INTEGER NOT NULL,
	public_id INTEGER NOT NULL DEFAULT 0,
	translation_text TEXT NOT NULL,
	picture_path TEXT,
	enabled INTEGER NOT NULL DEFAULT 1
);
CREATE TABLE gesture_mapping (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	gesture_id INTEGER NOT NULL,
	translation_id INTEGER NOT NULL
);
CREATE TABLE saved_sound (
	_id INTEGER PRIMARY KEY AUTOINCREMENT,
	name TEXT,
	file_name TEXT NOT NULL,
	translation_id INTEGER
);
