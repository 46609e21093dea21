-- Route database of the live-status screen (Rail_Livetrain/MyDatabase), built by build-databases.sh into
-- ../assets/databases/minfile_root. Same data set as railinfo_root.sql.
-- trains: main stations only, each column a list "[a,b,c]": codes, km, platform, arrival, departure.
-- routes: every stop of the train in order, one row per train, lists "a,b,c," (codes, km).
PRAGMA page_size = 1024;
PRAGMA user_version = 1;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE trains (trno TEXT NOT NULL, stnlist TEXT, dist TEXT, pf TEXT, arr TEXT, dep TEXT);
CREATE TABLE routes (trno TEXT NOT NULL, stcode TEXT, dist TEXT);
INSERT INTO trains VALUES ('12415', '[DVP,BLJ,KTPR,CDB,VRJ]', '[0,187,251,386,584]', '[1,3,2,4,5]', '[--,23:00,00:05,02:00,05:15]', '[20:30,23:10,00:10,02:10,--]');
INSERT INTO routes VALUES ('12415', 'DVP,SKN,MDR,BLJ,KTPR,HRG,CDB,NMR,SPT,VRJ,', '0,48,112,187,251,318,386,452,519,584,');
INSERT INTO trains VALUES ('12416', '[VRJ,CDB,BLJ,DVP]', '[0,198,397,584]', '[2,3,2,4]', '[--,23:45,02:30,06:05]', '[21:40,23:55,02:40,--]');
INSERT INTO routes VALUES ('12416', 'VRJ,CDB,KTPR,BLJ,MDR,DVP,', '0,198,333,397,472,584,');
INSERT INTO trains VALUES ('22183', '[DVP,BLJ,KTPR,CDB]', '[0,187,251,386]', '[6,2,1,2]', '[--,07:50,08:40,10:05]', '[06:00,07:55,08:42,--]');
INSERT INTO routes VALUES ('22183', 'DVP,SKN,BLJ,KTPR,CDB,', '0,48,187,251,386,');
INSERT INTO trains VALUES ('14087', '[KTPR,CDB,SPT]', '[0,135,268]', '[3,1,2]', '[--,09:35,12:20]', '[07:15,09:45,--]');
INSERT INTO routes VALUES ('14087', 'KTPR,HRG,CDB,NMR,SPT,', '0,67,135,201,268,');
