-- The app's local train and station database, read by database.CoachListLoader.
-- build-databases.sh turns it into ../assets/databases/railinfo_root. Same made-up data set as
-- stubs/railserver/RailServer.java (the local replacement server).
PRAGMA page_size = 1024;
PRAGMA user_version = 1;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE stations (stcode TEXT PRIMARY KEY, stname TEXT NOT NULL, lat REAL, lng REAL);
-- rundays: 8 flags Y/N, [0] runs every day, [1]..[7] Monday..Sunday.
-- classes: 8 flags 0/1 for 1A 2A 3A CC FC SL 2S 3E; coaches: coach order from the engine.
CREATE TABLE trains (trkey INTEGER PRIMARY KEY, trno TEXT NOT NULL UNIQUE, trname TEXT NOT NULL, src TEXT, rundays TEXT,
    dst TEXT, trtype TEXT, classes TEXT, pantry INTEGER, coaches TEXT);
-- One row per stop; day = running day of the arrival (of the departure at the source), km from the source.
-- main = 1: a main station of the live-status screen (minfile_root lists these).
CREATE TABLE stops (trkey INTEGER NOT NULL, seq INTEGER NOT NULL, stcode TEXT NOT NULL, arr TEXT, dep TEXT, day INTEGER,
    km INTEGER, pf TEXT, main INTEGER, PRIMARY KEY (trkey, seq));
CREATE TABLE rakes (rakeid TEXT NOT NULL, trno TEXT NOT NULL);
INSERT INTO stations VALUES ('DVP', 'Devpur Junction', 28.6100, 77.2100);
INSERT INTO stations VALUES ('SKN', 'Sikandra Nagar', 28.3410, 77.6820);
INSERT INTO stations VALUES ('MDR', 'Madhopur Road', 27.9830, 78.3050);
INSERT INTO stations VALUES ('BLJ', 'Bela Junction', 27.5690, 79.0360);
INSERT INTO stations VALUES ('KTPR', 'Kotapur', 27.2150, 79.6620);
INSERT INTO stations VALUES ('HRG', 'Hiranagar', 26.8370, 80.3100);
INSERT INTO stations VALUES ('CDB', 'Chandbagh', 26.4580, 80.9720);
INSERT INTO stations VALUES ('NMR', 'Nimrai', 26.0890, 81.6150);
INSERT INTO stations VALUES ('SPT', 'Shivpet', 25.7140, 82.2680);
INSERT INTO stations VALUES ('VRJ', 'Varuni Junction', 25.3530, 82.9010);
INSERT INTO trains VALUES (1, '12415', 'Varuni Express', 'DVP', 'YYYYYYYY', 'VRJ', 'Superfast', '11100100', 1, 'L SLR GS GS H1 A1 A2 B1 B2 B3 B4 PC S1 S2 S3 S4 S5 S6 GS SLR');
INSERT INTO rakes VALUES ('RK12415', '12415');
INSERT INTO stops VALUES (1, 1, 'DVP', 'Source', '20:30', 1, 0, '1', 1);
INSERT INTO stops VALUES (1, 2, 'SKN', '21:12', '21:14', 1, 48, '2', 0);
INSERT INTO stops VALUES (1, 3, 'MDR', '22:05', '22:07', 1, 112, '1', 0);
INSERT INTO stops VALUES (1, 4, 'BLJ', '23:00', '23:10', 1, 187, '3', 1);
INSERT INTO stops VALUES (1, 5, 'KTPR', '00:05', '00:10', 2, 251, '2', 1);
INSERT INTO stops VALUES (1, 6, 'HRG', '01:02', '01:04', 2, 318, '1', 0);
INSERT INTO stops VALUES (1, 7, 'CDB', '02:00', '02:10', 2, 386, '4', 1);
INSERT INTO stops VALUES (1, 8, 'NMR', '03:05', '03:07', 2, 452, '2', 0);
INSERT INTO stops VALUES (1, 9, 'SPT', '04:00', '04:02', 2, 519, '1', 0);
INSERT INTO stops VALUES (1, 10, 'VRJ', '05:15', 'Destination', 2, 584, '5', 1);
INSERT INTO trains VALUES (2, '12416', 'Varuni Express', 'VRJ', 'YYYYYYYY', 'DVP', 'Superfast', '11100100', 1, 'L SLR GS GS H1 A1 A2 B1 B2 B3 B4 PC S1 S2 S3 S4 S5 S6 GS SLR');
INSERT INTO rakes VALUES ('RK12416', '12416');
INSERT INTO stops VALUES (2, 1, 'VRJ', 'Source', '21:40', 1, 0, '2', 1);
INSERT INTO stops VALUES (2, 2, 'CDB', '23:45', '23:55', 1, 198, '3', 1);
INSERT INTO stops VALUES (2, 3, 'KTPR', '01:30', '01:35', 2, 333, '1', 0);
INSERT INTO stops VALUES (2, 4, 'BLJ', '02:30', '02:40', 2, 397, '2', 1);
INSERT INTO stops VALUES (2, 5, 'MDR', '03:45', '03:47', 2, 472, '2', 0);
INSERT INTO stops VALUES (2, 6, 'DVP', '06:05', 'Destination', 2, 584, '4', 1);
INSERT INTO trains VALUES (3, '22183', 'Devpur Chandbagh Shatabdi', 'DVP', 'NYYYYYYN', 'CDB', 'Shatabdi', '00010000', 1, 'L EOG C1 C2 C3 C4 C5 C6 C7 EOG');
INSERT INTO rakes VALUES ('RK22183', '22183');
INSERT INTO stops VALUES (3, 1, 'DVP', 'Source', '06:00', 1, 0, '6', 1);
INSERT INTO stops VALUES (3, 2, 'SKN', '06:35', '06:37', 1, 48, '1', 0);
INSERT INTO stops VALUES (3, 3, 'BLJ', '07:50', '07:55', 1, 187, '2', 1);
INSERT INTO stops VALUES (3, 4, 'KTPR', '08:40', '08:42', 1, 251, '1', 1);
INSERT INTO stops VALUES (3, 5, 'CDB', '10:05', 'Destination', 1, 386, '2', 1);
INSERT INTO trains VALUES (4, '14087', 'Kotapur Shivpet Passenger', 'KTPR', 'NYNYNYNN', 'SPT', 'Passenger', '00000010', 0, 'L SLR GS GS D1 D2 GS GS SLR');
INSERT INTO rakes VALUES ('RK14087', '14087');
INSERT INTO stops VALUES (4, 1, 'KTPR', 'Source', '07:15', 1, 0, '3', 1);
INSERT INTO stops VALUES (4, 2, 'HRG', '08:20', '08:25', 1, 67, '2', 0);
INSERT INTO stops VALUES (4, 3, 'CDB', '09:35', '09:45', 1, 135, '1', 1);
INSERT INTO stops VALUES (4, 4, 'NMR', '11:00', '11:05', 1, 201, '1', 0);
INSERT INTO stops VALUES (4, 5, 'SPT', '12:20', 'Destination', 1, 268, '2', 1);
