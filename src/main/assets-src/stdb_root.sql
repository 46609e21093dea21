-- Station names of the live-status screen (Rail_Livetrain/MyDatabase2), built by build-databases.sh into
-- ../assets/databases/stdb_root. Same data set as railinfo_root.sql.
PRAGMA page_size = 1024;
PRAGMA user_version = 1;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE stdb (stcode TEXT PRIMARY KEY, stname TEXT NOT NULL);
INSERT INTO stdb VALUES ('DVP', 'Devpur Junction');
INSERT INTO stdb VALUES ('SKN', 'Sikandra Nagar');
INSERT INTO stdb VALUES ('MDR', 'Madhopur Road');
INSERT INTO stdb VALUES ('BLJ', 'Bela Junction');
INSERT INTO stdb VALUES ('KTPR', 'Kotapur');
INSERT INTO stdb VALUES ('HRG', 'Hiranagar');
INSERT INTO stdb VALUES ('CDB', 'Chandbagh');
INSERT INTO stdb VALUES ('NMR', 'Nimrai');
INSERT INTO stdb VALUES ('SPT', 'Shivpet');
INSERT INTO stdb VALUES ('VRJ', 'Varuni Junction');
