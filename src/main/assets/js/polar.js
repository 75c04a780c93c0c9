// Lets a publication page send an event to the app: polar.send("settings") opens bear://settings.
var polar = {
  send: function(name) {
    window.location.href = "bear://" + name;
  }
};
