// Loads the records that the app reads, with plain placeholder content for all 54 holes:
// Banners 83sxAJBfZH (holeN: a banner image), Fullscreen aLMFqxE66W (holeNaFS: a full-screen image),
// Pinposition 9s38lQPUSZ (holeN: a pin position text), and the SponsorRequest class that the app writes.
// Running it again puts the placeholders back.
const fs = require('fs');
const path = require('path');
const config = require('./config.json');

const HOLES = 54;
const headers = {
  'X-Parse-Application-Id': config.appId,
  'X-Parse-Master-Key': config.masterKey,
};

async function call(method, route, body, contentType = 'application/json') {
  const res = await fetch(config.serverURL + route, {
    method,
    headers: { ...headers, 'Content-Type': contentType },
    body: contentType === 'application/json' ? JSON.stringify(body) : body,
  });
  const json = await res.json();
  return { ok: res.ok, json };
}

async function upload(name, image) {
  const { ok, json } = await call('POST', '/files/' + name, fs.readFileSync(path.join(__dirname, 'images', image)), 'image/png');
  if (!ok) throw new Error('upload ' + name + ': ' + JSON.stringify(json));
  return { __type: 'File', name: json.name, url: json.url };
}

async function record(className, objectId, fields) {
  let { ok, json } = await call('PUT', `/classes/${className}/${objectId}`, fields);
  if (!ok) ({ ok, json } = await call('POST', `/classes/${className}`, { objectId, ...fields }));
  if (!ok) throw new Error(className + ': ' + JSON.stringify(json));
}

async function main() {
  const banners = {}, fullscreen = {}, pins = {};
  for (let n = 1; n <= HOLES; n++) {
    banners['hole' + n] = await upload(`hole${n}_banner.png`, 'banner.png');
    fullscreen[`hole${n}aFS`] = await upload(`hole${n}_fullscreen.png`, 'fullscreen.png');
    pins['hole' + n] = `Hole ${n}: middle of the green`;
  }
  await record('Banners', '83sxAJBfZH', banners);
  await record('Fullscreen', 'aLMFqxE66W', fullscreen);
  await record('Pinposition', '9s38lQPUSZ', pins);
  const schema = { className: 'SponsorRequest', fields: { name: { type: 'String' }, email: { type: 'String' } } };
  const { ok, json } = await call('POST', '/schemas/SponsorRequest', schema);
  if (!ok && json.code !== 103) throw new Error('SponsorRequest: ' + JSON.stringify(json));
  console.log('seeded Banners, Fullscreen, Pinposition and SponsorRequest');
}

main().catch((e) => { console.error(e.message); process.exit(1); });
