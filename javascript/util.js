var sss = "abc";

var util = {
    tag: "222",
    wrap: function (x) {
        return this.tag + x + this.tag;
    },
    string: {
        value: "wwww",
        repeat: function (str, times) {
            return new Array(Number(times) + 1).join(str);
        }
    }
};

function test(x) {
    return "222" + x + "222";
}
