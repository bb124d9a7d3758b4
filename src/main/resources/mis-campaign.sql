-- The campaign database of the MIS server: the answers of the insured to a rider offer, one table a
-- year (riderresponse<Buddhist year>), read by rte.bl.insuredocument.RteLoadResponse.
-- submitDate is yyyymmddhhmmss of the Buddhist calendar.
CREATE DATABASE IF NOT EXISTS campaign;
USE campaign;
CREATE TABLE IF NOT EXISTS riderresponse2568 (
  submitDate VARCHAR(14) NOT NULL,
  policyNo VARCHAR(8) NOT NULL,
  preName VARCHAR(20),
  firstName VARCHAR(30),
  lastName VARCHAR(30),
  PRIMARY KEY (submitDate, policyNo)
);
CREATE TABLE IF NOT EXISTS riderresponse2569 LIKE riderresponse2568;
CREATE TABLE IF NOT EXISTS riderresponse2570 LIKE riderresponse2568;
